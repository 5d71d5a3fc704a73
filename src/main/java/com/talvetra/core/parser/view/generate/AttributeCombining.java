/*
 * Turns a view's plain attributes into Lua method calls chained onto its constructor. Each call
 * goes on its own line, prefixed by the caller's indent and a colon, so it continues the preceding
 * expression.
 */
package com.talvetra.core.parser.view.generate;

import com.talvetra.core.parser.config.ViewLogogramConfig;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.view.View;
import com.talvetra.core.parser.view.ViewAttributeType;

import java.util.List;
import java.util.Map;

public class AttributeCombining {

	public StringBuilder attributesToString(View view, String indentString){
		final StringBuilder stringBuilder = new StringBuilder();
		StringBuilder attributeBuilder = null;
        for (Map.Entry<String, List<LLuaToken>> entry : view.getAttributeMap(ViewAttributeType.ATTRIBUTE).entrySet()){
			// A non-null result from the logogram table replaces the whole call text; null means
			// no mapping exists for this key.
			attributeBuilder = ViewLogogramConfig.INSTANCE.logogramToSrc(entry.getKey(), entry.getValue());
			stringBuilder.append(indentString + ":");
			if (attributeBuilder != null){
				stringBuilder.append(attributeBuilder);
			} else {
				// Fallback: the attribute key is used verbatim as the method name, with its tokens
				// as the argument list.
				stringBuilder.append(entry.getKey()).append('(');
				stringBuilder.append(TokenUtil.getTokenParametersToString(entry.getValue()));
				stringBuilder.append(')');
			}
			stringBuilder.append('\n');
		}
            return stringBuilder;
	}

}
