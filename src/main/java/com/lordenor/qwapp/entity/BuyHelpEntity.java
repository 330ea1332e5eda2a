package com.lordenor.qwapp.entity;

/**
 * A help article (购物帮助); content is HTML.
 */
public class BuyHelpEntity {

    /**
     * The article is nested one level down, under article_info.
     */
    public ArticleInfo article_info;

    public static class ArticleInfo {
        public String title;
        public String content;
    }
}
