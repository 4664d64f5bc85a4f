package com.zhy.adapter.recyclerview.wrapper;

/**
 * Stand-in for base-rvadapter's LoadMoreWrapper, written from this app's use of it: only a field
 * type (never created or called), so the class has no members.
 */
public class LoadMoreWrapper {
}
