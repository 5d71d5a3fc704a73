/*
 * Holds the branch to push to, trimmed, falling back to master when null or blank.
 */
package com.talvetra.luanative.utils.fep;

/**
 * 发布设置：推送到的分支
 */
public class FepConfigs {

    public static final String DEFAULT_BRANCH = "master";

    private String branch;

    public FepConfigs(String branch) {
        this.branch = branch == null || branch.trim().isEmpty() ? DEFAULT_BRANCH : branch.trim();
    }

    public String getBranch() {
        return branch;
    }
}
