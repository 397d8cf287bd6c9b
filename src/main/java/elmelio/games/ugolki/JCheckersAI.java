/*
 * Chooses a move by depth-limited minimax with alpha-beta pruning over the shared rules board.
 * InitialMinimaxAB tries each root move, evaluates it, and searches the replies through MinimaxAB,
 * which alternates between minimizing over opponent replies and maximizing over its own moves.
 * Every move is applied with MakeRoutedMove and undone with UndoRoutedMove before control leaves
 * the loop or returns, so the board is back in its entry state after each call. Positions are
 * always scored from this AI's color, and step counts plies from 1 for the first reply.
 */
package elmelio.games.ugolki;

import java.util.List;

import elmelio.games.board.AITimeLimitController;
import elmelio.games.board.FigureColor;
import elmelio.games.checkers.CheckerRoutedMove;
import elmelio.games.checkers.CheckersAI;
import elmelio.games.checkers.CheckersPlayerBrain;
import elmelio.games.checkers.Node;

public class JCheckersAI extends CheckersAI
{
    /**
     * Takes rules and color from the player's judge; the cast throws ClassCastException unless the
     * judge's rules are JChGameRules.
     */
    public JCheckersAI(CheckersPlayerBrain playerBrain)
    {
        super(playerBrain);

        rules = (JChGameRules)brain.Player.judge.Rules;
        myCheckerColor = brain.Player.MyFigureColor;
    }

    public JCheckersAI(CheckersPlayerBrain playerBrain, int timeLimitInMilliseconds)
    {
        super(playerBrain, timeLimitInMilliseconds);

        rules = (JChGameRules)brain.Player.judge.Rules;
        myCheckerColor = brain.Player.MyFigureColor;
    }

    /**
     * Stands apart from a player, with a fresh brain, a 5000 ms time limit, and rules and color
     * given directly.
     */
    public JCheckersAI(JChGameRules gameRules, FigureColor color)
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

        // With no legal moves, the result is a default Node.
        if (moves.size() == 0)
            node = new Node();
        else
        {
            // depth is replaced by CheckTimeLimit after each root move, so later root moves may be
            // searched to a different depth than the first.
            AITimeLimitController timeLimit = new AITimeLimitController(3, depth, moves.size(), TimeLimitInMilliseconds).Start();
            node = Node.Alpha();
            Node beta = Node.Beta();

            // When black moves in a position that already counts as ended, each move is evaluated
            // only one ply deep and the best evaluation is kept, with no reply search.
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
                    rules.MakeRoutedMove(move);

                    posState = rules.GetPositionState();
                    boardValue = posState.GetValue(myCheckerColor, 0);

                    // A root move that ends the game is taken at once, replacing any best move
                    // found so far, after the board is restored.
                    if (posState.IsEndGame())
                    {
                        rules.UndoRoutedMove(move);
                        node = new Node(move, boardValue);
                        break;
                    }

                    color = myCheckerColor.getOpponentColor();
                    Node startNode = new Node(new Node(), move, boardValue);

                    // The best root result so far is passed as alpha, so replies that cannot beat
                    // it are pruned; beta stays at Node.Beta().
                    tempNode = MinimaxAB(startNode, depth - 1, color, node, beta, 1);

                    rules.UndoRoutedMove(move);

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
            List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(checkerColor);

            // A side with no moves leaves the value of the move that led here.
            if (moves.size() == 0)
                return initialNode;
            else
            {
                FigureColor color;
                Node node = initialNode;
                Node tempNode;
                JChPositionState posState;
                int boardValue;

                // Opponent's turn: betaNode is lowered toward the smallest result. Once alpha
                // meets or passes beta, this line cannot beat alpha, and alphaNode is returned.
                if (checkerColor == myCheckerColor.getOpponentColor())
                {
                    for (CheckerRoutedMove move : moves)
                    {
                        rules.MakeRoutedMove(move);
                        posState = rules.GetPositionState();
                        boardValue = posState.GetValue(myCheckerColor, step);

                        // The undo runs before leaving the loop. A game-ending reply is folded
                        // into betaNode, and no later reply can score lower.
                        if (posState.IsEndGame())
                        {
                            rules.UndoRoutedMove(move);
                            betaNode = Node.Min(betaNode, new Node(node, move, boardValue));
                            break;
                        }

                        color = checkerColor.getOpponentColor();
                        Node startNode = new Node(node, move, boardValue);

                        // Reassigning alphaNode or betaNode changes only this call's copies; the
                        // caller sees results only through the returned Node.
                        tempNode = MinimaxAB(startNode, depth - 1, color, alphaNode, betaNode, step + 1);

                        rules.UndoRoutedMove(move);
                        betaNode = Node.Min(betaNode, tempNode);

                        if (alphaNode.BoardValue >= betaNode.BoardValue)
                            return alphaNode;
                    }

                    node = betaNode;
                }
                else
                {
                    // Own turn: alphaNode is raised. An own game-ending move returns at once, and
                    // a cutoff returns betaNode.
                    for (CheckerRoutedMove move : moves)
                    {
                        rules.MakeRoutedMove(move);
                        posState = rules.GetPositionState();
                        boardValue = posState.GetValue(myCheckerColor, step);

                        if (posState.IsEndGame())
                        {
                            rules.UndoRoutedMove(move);
                            return new Node(node, move, boardValue);
                        }

                        color = checkerColor.getOpponentColor();
                        Node startNode = new Node(node, move, boardValue);

                        tempNode = MinimaxAB(startNode, depth - 1, color, alphaNode, betaNode, step + 1);

                        rules.UndoRoutedMove(move);
                        alphaNode = Node.Max(alphaNode, tempNode);

                        if (alphaNode.BoardValue >= betaNode.BoardValue)
                            return betaNode;
                    }

                    node = alphaNode;
                }

                return node;
            }
        }
        else
            // на нулевой глубине просто возвращаем прежнее значение
            return initialNode;
    }

    /**
     * Shared, mutable game board; the search moves and undoes on it directly, so it must not be
     * changed elsewhere while a search runs.
     */
    JChGameRules rules = null;
    FigureColor myCheckerColor = null;
}
