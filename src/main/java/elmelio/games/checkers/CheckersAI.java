package elmelio.games.checkers;

import java.util.List;

import elmelio.games.board.AITimeLimitController;
import elmelio.games.board.FigureColor;

/**
 * Alpha-beta search over whole routed moves on the shared rules board. Every MakeRoutedMove must
 * be undone before the next move is tried, or later evaluations see a corrupted board.
 */
public class CheckersAI implements CheckersAIBase {
    public CheckersGameEvaluation eval = null;
    /**
     * When set, this list replaces the generated moves at the root only.
     */
    public List<CheckerRoutedMove> initMoves = null;
    public int TimeLimitInMilliseconds=10000;

    protected CheckersPlayerBrain brain;

    public CheckersAI(CheckersPlayerBrain playerBrain){
        brain = playerBrain;
    }

    public CheckersAI(CheckersPlayerBrain playerBrain, int timeLimitInMilliseconds){
        brain = playerBrain;
        TimeLimitInMilliseconds = timeLimitInMilliseconds;
    }

    /**
     * With no legal moves the pass node is returned, so the result is whatever its RootMove or
     * Move holds.
     */
    public CheckerRoutedMove GetBestMove(int depth) throws Exception{
        if (brain == null){
            throw new Exception("Brain cannot be null.");
        }

        if (depth <= 0){
            throw new Exception("Depth should be > 0");
        }

        //возвращает значение нового Узла = BestMove (в нем Значение (Value) и Ход (Move)). Применить (взять) Ход, совершить его
        Node bestNode = InitialMinimaxAB(depth);

        // Возвращаем RootMove, если он есть, иначе Move
        return (bestNode.RootMove != null ? bestNode.RootMove : bestNode.Move);
    }

    //возвращает значение нового Узла = BestMove (в нем Значение (Value) и Ход (Move))
    protected Node InitialMinimaxAB(int depth) throws Exception{
        FigureColor myCheckerColor = brain.Player.MyFigureColor;
        CheckersGameRules rules = brain.Player.judge.Rules;
        List<CheckerRoutedMove> moves = initMoves;
        if (moves == null) {
            moves = rules.GetPossibleRoutedMoves(myCheckerColor); //все доступные ходы
        }

        Node alphaNode;
        if (moves.size() == 0) { // все ходы запрещены. По идее - конец игры
            alphaNode = new Node(); // PASS NODE
        }
        else {
            AITimeLimitController controller = new AITimeLimitController(3, depth, moves.size(), TimeLimitInMilliseconds).Start(); //запуск таймера
            alphaNode = Node.Alpha(); //создание ноды-Альфа и
            // The root beta is never updated, so every root subtree starts with the same upper
            // bound and only alpha tightens.
            Node betaNode = Node.Beta(); //ноды-Бета
            for (CheckerRoutedMove m:moves){ //для каждого из ходов
                rules.MakeRoutedMove(m); //делаем ход
                int stateValue;
                // The value is taken after the move and before the undo, and always from our own
                // colour's side, whichever side moved.
                if (eval != null) stateValue = eval.getValue(rules.data, myCheckerColor, 0); //если задана оценка eval, используем её, иначе оценка по правилам
                else stateValue = rules.GetPositionValue(myCheckerColor, 0);

                //нода-Ноль без значения и без хода + ход, который делаем + его значение
                //возвращаем значение минимакса
                Node nextBoard = MinimaxAB(new Node(new Node(), m, stateValue), depth - 1, myCheckerColor.getOpponentColor(), alphaNode, betaNode, 1);

                rules.UndoRoutedMove(m);

                //учитываем только узлы, в которых есть ход
                if (nextBoard.RootMove != null || nextBoard.Move != null){
                    //обновляем Альфу
                    alphaNode = Node.Max(alphaNode, nextBoard);
                }
                // After each root move the depth is replaced by the time controller's result, so
                // later root moves may be searched less deeply than earlier ones.
                depth = controller.CheckTimeLimit();
            }
        }
        //возвращаем значение нового Узла = BestMove (в нем Значение (Value) и Ход (Move)). Применить (взять) Ход, совершить его
        return alphaNode;
    }

    //возвращает значение минимакса - альфу, бету либо исходный узел
    protected Node MinimaxAB(Node initialNode, int depth, FigureColor checkerType, Node alphaNode, Node betaNode, int step) throws Exception{
        if (depth > 0){
            FigureColor myCheckerColor = brain.Player.MyFigureColor;
            CheckersGameRules rules = brain.Player.judge.Rules;
            //все доступные ходы
            List<CheckerRoutedMove> moves = rules.GetPossibleRoutedMoves(checkerType);

            if (moves.size() != 0) { //если ходы есть (ходы возможны)
                // Opponent turns minimise and our turns maximise.
                if (checkerType == brain.Player.MyFigureColor.getOpponentColor()) { // смотрим фигура какого цвета ходит
                    for (CheckerRoutedMove m:moves){ //для каждого хода
                        rules.MakeRoutedMove(m); //делаем его

                        int stateValue;
                        if (eval != null) stateValue = eval.getValue(rules.data, myCheckerColor, step); //если задана оценка eval, используем её, иначе оценка по правилам
                        else stateValue = rules.GetPositionValue(myCheckerColor, step);

                        //получаем ноду Минимакс (применяя минимакс к текущей ноде)
                        Node nextBoard = MinimaxAB(new Node(initialNode, m, stateValue), depth - 1, checkerType.getOpponentColor(), alphaNode, betaNode, step + 1);

                        rules.UndoRoutedMove(m);

                        betaNode = Node.Min(betaNode, nextBoard);
                        // Cut-off: once beta falls to alpha or below, the alpha node from above is
                        // returned, so the parent's Min or Max keeps its bound.
                        if (alphaNode.BoardValue >= betaNode.BoardValue) return alphaNode; //alpha;
                    }

                    return betaNode; //beta
                } else {
                    for (CheckerRoutedMove m:moves){
                        rules.MakeRoutedMove(m);

                        int stateValue;
                        if (eval != null) stateValue = eval.getValue(rules.data, myCheckerColor, step); //если задана оценка eval, используем её, иначе оценка по правилам
                        else stateValue = rules.GetPositionValue(myCheckerColor, step);

                        Node nextBoard = MinimaxAB(new Node(initialNode, m, stateValue), depth - 1, checkerType.getOpponentColor(), alphaNode, betaNode, step + 1);

                        rules.UndoRoutedMove(m);

                        alphaNode = Node.Max(alphaNode, nextBoard);
                        if (alphaNode.BoardValue >= betaNode.BoardValue) return betaNode; //beta
                    }

                    return alphaNode; //alpha
                }
            }
        }
        // A side with no moves also ends here, so a blocked position is scored by its last static
        // value, not as a loss.
        return initialNode;
    }
}
