package com.talvetra.luanative.utils.fep;

/**
 * 发布设置：推送到的分支与提交说明
 */
public class FepConfigs {

    public static final String DEFAULT_BRANCH = "master";

    private String branch;
    private String message;

    public FepConfigs(String branch, String message) {
        this.branch = branch == null || branch.trim().isEmpty() ? DEFAULT_BRANCH : branch.trim();
        this.message = message;
    }

    public String getBranch() {
        return branch;
    }

    public String getMessage() {
        return message;
    }
}
