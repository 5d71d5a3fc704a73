/*
 * Holds one process-wide stack of active LLuaParser instances, a set of all parsers pushed since
 * the last clear(), and a main adapter. The main adapter gathers MODULE, MODEL and UI results from
 * every parse. LLuaParser pushes itself before compiling and pops itself in finally, so the top of
 * the stack is the parse in progress.
 */
package com.talvetra.core.parser;

import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.view.generate.ViewNameUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class LLuaParserStack
{

    private static LLuaParserStack INSTANCE = new LLuaParserStack();

    private LLuaParserStack(){}

    public static void push(LLuaParser parser)
    {
        // pop() never touches this set, so the set keeps every parser pushed since clear().
        INSTANCE.parserHashSet.add(parser);
        INSTANCE.parsers.add(parser);
    }

    public static void pop()
    {
        // Popping an empty stack does nothing.
        if (INSTANCE.parsers.size() > 0)
        {
            INSTANCE.parsers.remove(INSTANCE.parsers.size() - 1);
        }
    }

    public static LLuaParser getCurrentParser()
    {
        if (INSTANCE.parsers.size() > 0)
        {
            return INSTANCE.parsers.get(INSTANCE.parsers.size() - 1);
        }
        return null;
    }

    public static LLuaTokenAdapter getCurrentAdapter()
    {
        return getCurrentParser() == null ? null : getCurrentParser().getTokenAdapter();
    }

    public static LLuaTokenAdapter getMainAdapter()
    {
        return INSTANCE._mainAdapter;
    }

    public static Collection<LLuaParser> getParsers()
    {
        return INSTANCE.parserHashSet;
    }


    /**
     * Empties the main adapter's results but keeps its resolvers, and also resets ViewNameUtil's
     * shared state.
     */
    public static void clear()
    {
        INSTANCE.parsers.clear();
        INSTANCE.parserHashSet.clear();
        INSTANCE._mainAdapter.clear();
        ViewNameUtil.clear();
    }


    /**
     * MODULE、MODEL、UI 的结果同时分发到主适配器
     */
    protected static LLuaTokenAdapter dispatchToAdapter(ResolverResult result)
    {
        switch (result.resolverName)
        {
            case MODULE:case MODEL:case UI:
                return LLuaParserStack.getMainAdapter();
        }
        return null;
    }


    /**
     * Used as a stack: the last element is the current parser.
     */
    private List<LLuaParser> parsers = new ArrayList<>();
    private HashSet<LLuaParser> parserHashSet = new HashSet<>();
    private LLuaTokenAdapter _mainAdapter = new LLuaTokenAdapter();
}
