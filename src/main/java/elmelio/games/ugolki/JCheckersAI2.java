/*
 * Runs the same alpha-beta search as JCheckersAI, extended with a transposition table keyed by a
 * 64-bit board hash. Before each move the old hash is saved; dataHash is updated after
 * MakeRoutedMove and restored after UndoRoutedMove, so it is back at its entry value on every
 * return. MinimaxAB first consults the table for an entry searched at least as deep. It returns at
 * once on an exact value or on a stored bound that closes the window. After searching, it stores
 * its result as an upper or lower bound under the entry position's hash.
 */
package elmelio.games.ugolki;

import java.util.List;

import elmelio.games.board.AITimeLimitController;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI;
import elmelio.games.checkers.CheckersPlayerBrain;
import elmelio.games.checkers.Node;

public class JCheckersAI2 extends CheckersAI
{
    public JCheckersAI2(CheckersPlayerBrain playerBrain)
    {
        super(playerBrain);

        rules = (JChGameRules)brain.Player.judge.Rules;
        myCheckerColor = brain.Player.MyFigureColor;

        // The initial hash is built from the whole board and from whether this AI plays white; the
        // later incremental updates start from it.
        dataHash = XHashing.boardTo64Hash(rules.data, myCheckerColor == FigureColor.WHITE);
    }

    public JCheckersAI2(CheckersPlayerBrain playerBrain, int timeLimitInMilliseconds)
    {
        super(playerBrain, timeLimitInMilliseconds);

        rules = (JChGameRules)brain.Player.judge.Rules;
        myCheckerColor = brain.Player.MyFigureColor;

        dataHash = XHashing.boardTo64Hash(rules.data, myCheckerColor == FigureColor.WHITE);
    }

    /**
     * Stands apart from a player, with a fresh brain, a 5000 ms limit, and the given rules and
     * color.
     */
    public JCheckersAI2(JChGameRules gameRules, FigureColor color)
    {
        super(new CheckersPlayerBrain(), 5000);

        rules = gameRules;
        myCheckerColor = color;
    }

    @Override
    protected Node InitialMinimaxAB(int depth) throws Exception
    {
        Node node;
        List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(myCheckerColor);

        if (moves.size() == 0)
            node = new Node();
        else
        {
            // depth is replaced after each root move by CheckTimeLimit.
            AITimeLimitController timeLimit = new AITimeLimitController(3, depth, moves.size(), TimeLimitInMilliseconds).Start();
            node = Node.Alpha();
            Node beta = Node.Beta();

            // One-ply evaluation only, with no reply search and no hash update, because the board
            // is restored right after each evaluation.
            if (myCheckerColor == FigureColor.BLACK &&
               rules.GetPositionState().IsEndGame())
            {
                int boardValue;
                Node tempNode;

                for (CheckerRoutedMove move : moves)
                {
                    rules.MakeRoutedMove(move);
                    JChPositionState posState = rules.GetPositionState();
                    boardValue = posState.GetValue(myCheckerColor, 0);
                    rules.UndoRoutedMove(move);

                    tempNode = new Node(new Node(), move, boardValue);
                    node = Node.Max(node, tempNode);
                }
            }
            else
            {
                FigureColor color;
                Node tempNode;
                JChPositionState posState;
                int boardValue;

                for (CheckerRoutedMove move : moves)
                {
                    // The hash update follows MakeRoutedMove so that it sees the board with the
                    // move applied, and tempHash is restored after every undo, keeping hash and
                    // board in step.
                    long tempHash = dataHash;
                    rules.MakeRoutedMove(move);
                    dataHash = XHashing.update64HashBySimpleMove(dataHash, rules.data, move);

                    posState = rules.GetPositionState();
                    boardValue = posState.GetValue(myCheckerColor, 0);

                    // A game-ending root move is taken at once.
                    if (posState.IsEndGame())
                    {
                        rules.UndoRoutedMove(move);
                        dataHash = tempHash;
                        node = new Node(move, boardValue);
                        break;
                    }

                    color = myCheckerColor.getOpponentColor();
                    Node startNode = new Node(new Node(), move, boardValue);

                    // The best root result so far serves as alpha, while beta stays at
                    // Node.Beta().
                    tempNode = MinimaxAB(startNode, depth - 1, color, node, beta, 1);

                    rules.UndoRoutedMove(move);
                    dataHash = tempHash;

                    node = Node.Max(node, tempNode);

                    depth = timeLimit.CheckTimeLimit();
                }
            }
        }

        return node;
    }

    @Override
    protected Node MinimaxAB(Node initialNode, int depth, FigureColor checkerColor,
        Node alphaNode, Node betaNode, int step) throws Exception
    {
        if (depth > 0)
        {
            // Entries from a search at least as deep as this one are usable; shallower ones are
            // ignored and the node is searched again.
            XTTableValue cachedValue = transpositionTable.get(dataHash);
            if (cachedValue != null && cachedValue.getDepth() >= depth)
            {
                // The cached bounds narrow only local copies of the window, and the search below
                // still uses alphaNode and betaNode. With alpha 10 and beta 50, a LOWERBOUND of 60
                // lifts alphaValue to 60, which is at least 50, so 60 is returned at once. A
                // LOWERBOUND of 30 lifts it only to 30, and the node is searched.
                int alphaValue = alphaNode.BoardValue;
                int betaValue = betaNode.BoardValue;

                XTTableValue.Flag flag = cachedValue.getFlag();
                int value = cachedValue.getValue();

                // The returned Node keeps the move that led here, paired with the cached value.
                if (flag == XTTableValue.Flag.EXACT)
                {
                    return new Node(initialNode, initialNode.Move, value);
                } else if (flag == XTTableValue.Flag.LOWERBOUND
                    && value > alphaValue)
                {
                    alphaValue = value;
                } else if (flag == XTTableValue.Flag.UPPERBOUND
                    && value < betaValue)
                {
                    betaValue = value;
                }

                if (alphaValue >= betaValue)
                {
                    return new Node(initialNode, initialNode.Move, value);
                }
            }

            // With no moves, the incoming value stands and nothing is stored.
            List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(checkerColor);

            if (moves.size() == 0)
                return initialNode;
            else
            {
                FigureColor color;
                Node node = initialNode;
                Node tempNode;
                JChPositionState posState;
                int boardValue;

                if (checkerColor == myCheckerColor.getOpponentColor())
                {
                    // betaAtEntry records the incoming beta so that the result can be classed as a
                    // bound after the loop.
                    int betaAtEntry = betaNode.BoardValue;
                    for (CheckerRoutedMove move : moves)
                    {
                        // Each reply saves the hash, advances it after the move and restores it
                        // after the undo.
                        long tempHash = dataHash;

                        rules.MakeRoutedMove(move);
                        dataHash = XHashing.update64HashBySimpleMove(dataHash, rules.data, move);

                        posState = rules.GetPositionState();
                        boardValue = posState.GetValue(myCheckerColor, step);

                        if (posState.IsEndGame())
                        {
                            rules.UndoRoutedMove(move);
                            // Board and hash are both restored before leaving the loop, and the
                            // reply is folded into betaNode; no later reply can score lower.
                            dataHash = tempHash;
                            betaNode = Node.Min(betaNode, new Node(node, move, boardValue));
                            break;
                        }

                        color = checkerColor.getOpponentColor();
                        Node startNode = new Node(node, move, boardValue);

                        tempNode = MinimaxAB(startNode, depth - 1, color,
                            alphaNode, betaNode, step + 1);

                        rules.UndoRoutedMove(move);
                        dataHash = tempHash;

                        betaNode = Node.Min(betaNode, tempNode);
                        // On a cutoff the hash has already been restored, so the entry is keyed by
                        // the position at this call's entry, the same key the lookup uses;
                        // alphaNode's value goes in as an upper bound.
                        if (alphaNode.BoardValue >= betaNode.BoardValue)
                        {
                            XTTableValue newCachedValue = new XTTableValue(XTTableValue.Flag.UPPERBOUND,
                                alphaNode.BoardValue, depth);
                            transpositionTable.put(dataHash, newCachedValue);
                            return alphaNode;
                        }
                    }

                    // Also reached after a game-ending reply breaks the loop. If no reply lowered
                    // betaNode, its value is only a lower bound.
                    XTTableValue newCachedValue = new XTTableValue(betaNode.BoardValue < betaAtEntry
                        ? XTTableValue.Flag.UPPERBOUND : XTTableValue.Flag.LOWERBOUND, betaNode.BoardValue, depth);
                    transpositionTable.put(dataHash, newCachedValue);
                    node = betaNode;
                }
                else
                {
                    // cutOff records whether the loop ended by pruning, so the store after the
                    // loop runs only for a completed loop.
                    boolean cutOff = false;
                    int alphaAtEntry = alphaNode.BoardValue;
                    for (CheckerRoutedMove move : moves)
                    {
                        long tempHash = dataHash;

                        rules.MakeRoutedMove(move);
                        dataHash = XHashing.update64HashBySimpleMove(dataHash, rules.data, move);

                        posState = rules.GetPositionState();
                        boardValue = posState.GetValue(myCheckerColor, step);

                        // An own game-ending move returns at once without writing a table entry.
                        if (posState.IsEndGame())
                        {
                            rules.UndoRoutedMove(move);
                            dataHash = tempHash;
                            return new Node(node, move, boardValue);
                        }

                        color = checkerColor.getOpponentColor();
                        Node startNode = new Node(node, move, boardValue);

                        tempNode = MinimaxAB(startNode, depth - 1,
                            color, alphaNode, betaNode, step + 1);

                        rules.UndoRoutedMove(move);
                        dataHash = tempHash;
                        alphaNode = Node.Max(alphaNode, tempNode);

                        // Cutoff: betaNode's value is a lower bound for this position and is
                        // stored under the restored hash before breaking out.
                        if (alphaNode.BoardValue >= betaNode.BoardValue)
                        {
                            cutOff = true;
                            node = betaNode;
                            XTTableValue newCachedValue = new XTTableValue(XTTableValue.Flag.LOWERBOUND,
                                node.BoardValue, depth);
                            transpositionTable.put(dataHash, newCachedValue);
                            break;
                        }
                    }

                    // Without a cutoff, alphaNode's value is stored as a lower bound if a move
                    // raised it, else as an upper bound.
                    if (!cutOff)
                    {
                        node = alphaNode;
                        XTTableValue newCachedValue = new XTTableValue(node.BoardValue > alphaAtEntry
                            ? XTTableValue.Flag.LOWERBOUND : XTTableValue.Flag.UPPERBOUND, node.BoardValue, depth);
                        transpositionTable.put(dataHash, newCachedValue);
                    }
                }

                return node;
            }
        }
        else
            // на нулевой глубине просто возвращаем прежнее значение
            return initialNode;
    }

    /**
     * One table per AI instance; nothing in this class clears it, so entries carry over from one
     * root search to the next.
     */
    XTTable transpositionTable = new XTTable();
    JChGameRules rules = null;
    FigureColor myCheckerColor = null;
    /**
     * Hash of the current board, saved and restored around every move the search makes on rules.
     */
    long dataHash = 0;
}
