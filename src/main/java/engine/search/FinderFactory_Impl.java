package engine.search;

import engine.core.Board;
import engine.core.FinderFactory;
import engine.core.Pattern;
import engine.core.SearchLimits;

public class FinderFactory_Impl extends FinderFactory {
    public FinderFactory_Impl(Board board, Pattern whiteName, Pattern blackName) {
        super(board, whiteName, blackName);
    }

    @Override
    public MoveFinder createFinder(Board board, SearchLimits limits) {
        // Each finder it creates uses the shared RuleFinder, whatever board it is given.
        return new MoveFinder(board, limits);
    }
}
