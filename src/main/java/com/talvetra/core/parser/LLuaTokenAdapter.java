/*
 * Routes parsed token blocks to resolvers and stores what the resolvers return. Each resolver is
 * registered under its resolve name. dispense hands a block to the first resolver, in registration
 * order, that accepts it. The result is recorded both in the list of all results and in the
 * ModuleResult for that name, and MODULE, MODEL and UI results are also copied into
 * LLuaParserStack's main adapter. The lookup methods find results by name, matching exactly or by
 * dotted prefix.
 */
package com.talvetra.core.parser;

import com.talvetra.core.parser.resolver.base.ModuleResult;
import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.resolver.other.SourceResolver;
import com.talvetra.core.parser.resolver.preview.PreviewResolver;
import com.talvetra.core.parser.resolver.require.RequireResolver;
import com.talvetra.core.parser.resolver.statement.ModelResolver;
import com.talvetra.core.parser.resolver.ui.UIModuleResolver;
import com.talvetra.core.parser.resolver.ui.UIResolver;
import com.talvetra.core.parser.resolver.variable.GlobalResolver;
import com.talvetra.core.parser.resolver.variable.LocalResolver;
import com.talvetra.core.parser.token.LLuaToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LLuaTokenAdapter
{
	public LLuaTokenAdapter()
	{
		registerResolvers();
	}
	
	/**
	 * Order matters: dispense stops at the first resolver that accepts a block, so SourceResolver
	 * is tried only after all the others.
	 */
	private void registerResolvers()
	{
//		语句
		addResolver(new ModelResolver());
//		ui
		addResolver(new UIModuleResolver());
		addResolver(new UIResolver());
//		变量
		addResolver(new LocalResolver());
		addResolver(new GlobalResolver());
//		require
		addResolver(new RequireResolver());
//        预览
        addResolver(new PreviewResolver());
//        其他代码
        addResolver(new SourceResolver());

	}
	
	/**
	 * A second resolver with the same name replaces the first, but it keeps the first's slot in
	 * iteration order and the existing ModuleResult with its results.
	 */
	public void addResolver(Resolver resolver)
	{
		resolvers.put(resolver.resolveName(), resolver);
		if (!resolverResultMap.containsKey(resolver.resolveName()))
		{
			resolverResultMap.put(resolver.resolveName(), new ModuleResult(resolver.resolveName()));
		}
	}
	
	public Resolver getResolver(ResolverName resolverName)
	{
		return resolvers.get(resolverName);
	}
	
	public void dispense(LLuaToken header)
	{
		for(Resolver resolver : resolvers.values())
		{
			// The loop ends at the first resolver that accepts the header, even when resolve
			// returns null, so later resolvers never see that token.
			if (!resolver.canResolve(header)) continue;
			ResolverResult result = resolver.resolve(header);
			if (result != null) {
				// The name is stamped from the resolver so that combineResolverResult can switch
				// on it.
				result.resolverName = resolver.resolveName();
				ModuleResult moduleResult = resolverResultMap.get(resolver.resolveName());
				if (moduleResult != null) {
					moduleResult.addResolerResult(result);
				}
				// parsedResults keeps dispensing order, which becomes the order of the generated
				// source.
				parsedResults.add(result);
				LLuaTokenAdapter mainAdapter = LLuaParserStack.dispatchToAdapter(result);
				if (mainAdapter != null)
				{
					// The main adapter takes the result only if it has a ModuleResult for that
					// name.
					ModuleResult disposedModuleResult = mainAdapter.resolverResultMap.get(resolver.resolveName());
					if (disposedModuleResult != null)
					{
						disposedModuleResult.addResolerResult(result);
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Matches exactly first, then by dotted prefix in either direction. With a stored name
	 * "app.ui", the queries "app.ui.button" and "app" both match, but "app.u" does not.
	 */
	public boolean containModule(ResolverName resolverName, String moduleName)
	{
		if(resolverName == null || moduleName == null) return false;
		ModuleResult moduleResult = resolverResultMap.get(resolverName);
		if (moduleResult == null) return false;
        if (moduleResult.contain(moduleName))
        {
            return true;
        }
		for(String value: moduleResult.getResolverResultNames())
		{
			if (moduleName.startsWith(value + ".") || value.startsWith(moduleName + "."))
			{
				return true;
			}
		}
		return false;
	}
	
	public ResolverResult getModule(ResolverName resolverName, String moduleName)
	{
		if(resolverName == null || moduleName == null) return null;
		if(resolverResultMap.containsKey(resolverName))
		{
			ModuleResult moduleResult = resolverResultMap.get(resolverName);
			ResolverResult result = moduleResult.getResolverResult(moduleName);
			if (result != null)
			{
				return result;
			}
			// For a prefix match, the first stored result that fits is returned. With both "a.b"
			// and "a.c" stored, a query for "a" gets whichever one the ModuleResult lists first.
			for (ResolverResult value:moduleResult.getResolverResults())
			{
				if (value.name.startsWith(moduleName + ".") || moduleName.startsWith(value.name + "."))
				{
					return value;
				}
			}
			return null;
		}
		return null;
	}
	
	public boolean containModule(String moduleName)
	{
		if(moduleName == null) return false;
		// Kinds are tried in registration order, and the first kind with a match wins;
		// getModule(String) below does the same.
		for(ResolverName resolverName: resolverResultMap.keySet())
		{
			if(containModule(resolverName, moduleName)) return true;
		}
		return false;
	}
	
	public ResolverResult getModule(String moduleName)
	{
		if(moduleName == null) return null;
		ResolverResult resolverResult;
		for(ResolverName resolverName: resolverResultMap.keySet())
		{
			resolverResult = getModule(resolverName, moduleName);
			if (resolverResult != null)
			{
				return resolverResult;
			}
		}
		return null;
	}
	
	public ModuleResult getModules(ResolverName resolverName)
	{
		return resolverResultMap.get(resolverName);
	}
	
	public List<ResolverResult> getParsedResults()
	{
		return parsedResults;
	}
	
	/**
	 * Drops all results and resolver state but keeps the registered resolvers, so the adapter can
	 * be reused.
	 */
	public void clear()
	{
		parsedResults.clear();
		for (ModuleResult result:resolverResultMap.values())
		{
			result.clear();
		}
		for(Resolver resolver : resolvers.values())
		{
			resolver.clear();
		}
	}
	
	private Map<ResolverName, Resolver> resolvers = new LinkedHashMap<ResolverName, Resolver>();
	private Map<ResolverName,ModuleResult> resolverResultMap = new LinkedHashMap<>();

	private List<ResolverResult> parsedResults = new ArrayList<>();
}
