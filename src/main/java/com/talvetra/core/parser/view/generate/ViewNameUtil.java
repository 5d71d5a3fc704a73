/*
 * Keeps a stack of name sets, one per scope opened with push and closed with pop, and answers
 * whether a name refers to a view. Only the top set is searched. addViewName and delViewName
 * require a pushed scope, since get returns null when the stack is empty.
 */
package com.talvetra.core.parser.view.generate;

import com.talvetra.core.parser.config.ParserConfig;
import com.talvetra.core.parser.util.VariableNameTypeUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * view 名字工具，缓存 当前UI中的view的名字
 */
public class ViewNameUtil {

	public static void clear(){
		viewNames.clear();
	}
	
	public static boolean containName(String name) {
		return get() != null && get().contains(name);
	}

	public static void addViewName(String name) {
		get().add(name);
	}

	public static void delViewName(String name) {
		get().remove(name);
	}

	/**
	 * Also true for names registered as local bridge objects, either directly or after
	 * VariableNameTypeUtil.get maps them.
	 */
	public static boolean isViewName(String name) {
		return ParserConfig.INSTANCE.containLocalBridgeObj(name) || containName(name)
				//该变量名字是否是替换变量
				|| ParserConfig.INSTANCE.containLocalBridgeObj(VariableNameTypeUtil.get(name));
	}


	private static ArrayList<HashSet<String>> viewNames = new ArrayList<HashSet<String>>();

	public static void pop() {
		if (viewNames.size() != 0) {
			viewNames.remove(viewNames.size() - 1);
		}
	}
	
	public static void push() {
		viewNames.add(new HashSet<String>());
	}
	
	/**
	 * 获取最后一个现存的 ViewName Container
	 */
	public static HashSet<String> get() {
		if (viewNames.size() == 0) {
			return null;
		}
		return viewNames.get(viewNames.size() - 1);
	}

}
