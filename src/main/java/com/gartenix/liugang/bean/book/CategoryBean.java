/*
 * Immutable row model for a mixed category list: all three fields are final and set only through a
 * constructor.
 */
package com.gartenix.liugang.bean.book;

import com.ximalaya.ting.android.opensdk.model.category.Category;

/**
 * 分类列表的一行：type 0 为分类格子（data），type 1 为分组标题（name）
 */
public class CategoryBean {
    private final Category data;
    private final int type;
    private final String name;

    /**
     * Shorthand for a grid cell: type 0 and no name, carrying just the Category.
     */
    public CategoryBean(Category data) {
        this(data, 0, null);
    }

    public CategoryBean(Category data, int type, String name) {
        this.data = data;
        this.type = type;
        this.name = name;
    }

    public Category getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
