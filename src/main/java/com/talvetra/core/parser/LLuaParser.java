/*
 * Turns an llua script into plain Lua source. A parse compiles the text with LuaC, takes the token
 * blocks that the shared LLuaTokenGenerate collected, runs TokenParamsParser over each block, and
 * hands each block to a fresh LLuaTokenAdapter. The adapter's results are then stitched into
 * retSrc, an optional preview source and the UI flag. While a parse runs, this parser sits on top
 * of LLuaParserStack so other code can find it. The require-name constructor reads the static base
 * path, so set that path first.
 */
package com.talvetra.core.parser;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.params.TokenParamsParser;
import com.talvetra.core.parser.resolver.base.ModuleResult;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.token.LLuaTokenGenerate;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.util.preview.PreViewUtil;
import com.talvetra.core.parser.view.generate.ViewNameUtil;
import com.talvetra.ui.values.LLuaVirtualFileUtil;
import com.luaj.vm2.Globals;
import com.luaj.vm2.compiler.LuaC;
import com.luaj.vm2.lib.jse.JsePlatform;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LLuaParser
{
    /**
     * Shared by every instance and stored without a trailing slash, so the constructors can join
     * it with "/".
     */
    private static String _requireBasePath = null;

    public static void setRequireBasePath(String path)
    {
        _requireBasePath = path;
        // Only one trailing slash is removed: "libs/" becomes "libs", but "libs//" becomes
        // "libs/". A null path throws NullPointerException here.
        if (_requireBasePath.endsWith("/"))
        {
            _requireBasePath = _requireBasePath.substring(0, _requireBasePath.length() - 1);
        }
    }


    public LLuaParser(){}


    /**
     * Maps a require name to a file: "/ui.main" loses its leading slash and becomes "ui/main", so
     * "ui/main.llua" is looked up under the base path.
     */
    public LLuaParser(String requireName) throws Exception
    {
        if (requireName.startsWith("/"))
        {
            requireName = requireName.substring(1);
        }
        requireName = requireName.replace('.','/');
        _requireName = requireName;

        String text = LLuaVirtualFileUtil.getFileDocumentText(_requireBasePath,requireName + ".llua");
        // Text from the virtual file store wins; only when it returns null is the file read
        // through luaj's resource finder, at base path + "/ui/main.llua".
        if (text != null)
        {
            this.parseSrc(text);
        }
        else
        {
            this.parseFileName(_requireBasePath + "/" + requireName + ".llua");
        }
    }

    public boolean parseFileName(String name) throws Exception
    {
        // A standard globals set is built only for its resource finder; try-with-resources closes
        // the stream after parsing.
        Globals globals = JsePlatform.standardGlobals();
        try (InputStream inputStream = globals.finder.findResource(name))
        {
            return parser(inputStream);
        }
    }

    public boolean parseSrc(String src) throws Exception
    {
        return parser(Globals.getInputStream(src));
    }

    /**
     * Empty unless the last parse finished and clear() has not dropped the result since.
     */
    public String parsedSource()
    {
        if (parsedRet && retSrc != null)
        {
            return retSrc.toString();
        }
        return "";
    }

    /**
     * parsedRet is left as it is, but parsedSource() still yields "" because retSrc becomes null.
     */
    public void clear()
    {
        retSrc = null;
        _previewSrc = null;
    }

    public String getRequireName() {
        return _requireName;
    }

    public boolean isUI() {
        return _isui;
    }

    /**
     * True only after a successful parse whose output is longer than five characters.
     */
    public boolean hasSource() {
        return parsedRet && retSrc != null && retSrc.length() > 5;
    }

    public StringBuilder getPreviewSource() {
        return _previewSrc;
    }

    private String _requireName = null;
    //如果脚本中返回了ui模块,标记为ui组件
    private boolean _isui = false;
    private StringBuilder _previewSrc = null;

    protected LLuaTokenAdapter getTokenAdapter()
    {
        return tokenAdapter;
    }

    /**
     * Releases each token kept from the latest parse when the parser is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        if (_blocks != null)
        {
            for (LLuaToken token:_blocks)
            {
                token.dealloc();
            }
        }
    }


    private boolean parsedRet = false;
    private LLuaTokenAdapter tokenAdapter = null;

    /**
     * Token blocks of the latest parse, copied out of the shared generator so the next compile
     * cannot overwrite them.
     */
    private List<LLuaToken> _blocks = new ArrayList<>();

    private StringBuilder retSrc;

    /**
     * Per-parse state is reset first, so a failed parse leaves isUI false and no preview, and
     * parsedRet turns true only after every step succeeds. The parser is pushed before compiling
     * and popped in finally, which keeps the stack balanced even when compiling throws.
     */
    private boolean parser(InputStream inputStream) throws Exception
    {
        this.parsedRet = false;
        _isui = false;
        _previewSrc = null;
        LLuaParserStack.push(this);
        try
        {
            // Compiling fills LLuaTokenGenerate.INSTANCE.blocks; the blocks are copied, and the
            // generator is emptied for the next parse.
            LuaC.instance.compile(inputStream,"llua");
            _blocks.clear();
            _blocks.addAll(LLuaTokenGenerate.INSTANCE.blocks);
            LLuaTokenGenerate.INSTANCE.blocks.clear();
            LLuaTokenGenerate.INSTANCE.clear();

            for (LLuaToken token:_blocks)
            {
                // The new object is discarded and built only for its effect on the token; it runs
                // on every block before any block is dispensed.
                new TokenParamsParser(token);
            }

            // A new adapter is made for each parse; until this line, getCurrentAdapter() returns
            // the previous parse's adapter, or null.
            tokenAdapter = new LLuaTokenAdapter();
            for (LLuaToken token:_blocks)
            {
                tokenAdapter.dispense(token);
            }
            combineResolverResult();
            parsedRet = true;
        }
        catch (Exception e)
        {
            // The error is printed and rethrown, so callers still see it, and parsedRet stays
            // false.
            e.printStackTrace();
            throw e;
        }
        finally {
            LLuaTokenGenerate.INSTANCE.clear();
            // The adapter is emptied even on success, after combineResolverResult has used it;
            // only retSrc, the preview, the UI flag and the results copied into the main adapter
            // outlive the parse.
            if (tokenAdapter != null)
            {
                tokenAdapter.clear();
            }

            LLuaParserStack.pop();
        }
        return parsedRet;
    }


    /**
     * Only REQUIRE, VAR_LOCAL, VAR_GLOBAL and SOURCE results are copied, in dispensing order, each
     * followed by a newline; a null moduleSrc adds just the newline.
     */
    private void combineResolverResult()
    {
        retSrc = new StringBuilder();
        ModuleResult previewModuleResult = tokenAdapter.getModules(ResolverName.PREVIEW);
        // The preview source is built only when the PREVIEW module holds an entry named
        // Constants.PREVIEW.
        if (previewModuleResult != null && previewModuleResult.contain(Constants.PREVIEW))
        {
            ResolverResult preview = previewModuleResult.getResolverResult(Constants.PREVIEW);
            _previewSrc = PreViewUtil.previewSource(preview);
        }

        for (ResolverResult resolverResult : tokenAdapter.getParsedResults())
        {
            switch (resolverResult.resolverName)
            {
                case REQUIRE:
                case VAR_LOCAL:
                case VAR_GLOBAL:
                case SOURCE:
                    retSrc.append(resolverResult.moduleSrc != null ? resolverResult.moduleSrc : "");
                    TokenUtil.appendNewLine(retSrc);
                    break;
            }
        }

        // Looks for an exact name first, then a dotted-prefix match, as getModule does.
        ResolverResult uiResult = tokenAdapter.getModule(ResolverName.UI, Constants.UI);

        if (uiResult != null)
        {
            // desSourceCode runs between push and pop, and each id that ViewNameUtil.get() then
            // returns is exported; for example, id "btn" gives "VIEWIDS.btn = btn".
            ViewNameUtil.push();
            retSrc.append(uiResult.view.desSourceCode());
            TokenUtil.appendNewLine(retSrc);
            retSrc.append(Constants.VIEWIDS).append(" = {}\n");
            for (String id:ViewNameUtil.get())
            {
                retSrc.append(Constants.VIEWIDS).append('.').append(id).append(" = ").append(id).append('\n');
            }
            ViewNameUtil.pop();
        }

        // Only a view with at least one sub-view marks the script as UI and ends the output with
        // "return {}, true".
        if (uiResult != null && uiResult.view != null && uiResult.view.subViews.size() > 0)
        {
            _isui = true;
            TokenUtil.appendNewLine(retSrc);
            retSrc.append("return {}, true");
        }
    }

}
