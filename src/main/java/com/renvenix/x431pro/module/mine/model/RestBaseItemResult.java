/*
 * Models one page of a repair-guide search answer: a result code, a message, and a Data body made
 * of the PageInfo totals and the list of Items. code starts at -1, so an object whose code was
 * never set does not read as success. Data starts with an empty PageInfo and an empty list, so a
 * fresh Data gives zero totals and no items instead of null. The outer data field has no such
 * default and stays null until setData is called.
 */
package com.renvenix.x431pro.module.mine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the repair-guide search: result code (0 for success), message, and the page's
 * items with the paging totals.
 */
public class RestBaseItemResult {
    /**
     * -1 so that an unset answer never equals the success code 0.
     */
    private int code = -1;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The defaults spare readers null checks on a new Data, but setPageInfo and setDataList
         * can still store null.
         */
        private PageInfo pageInfo = new PageInfo();
        private List<Item> dataList = new ArrayList<>();

        public PageInfo getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }

        public List<Item> getDataList() {
            return dataList;
        }

        public void setDataList(List<Item> dataList) {
            this.dataList = dataList;
        }

        /**
         * Only totalSize has a setter. pageNo and pageSize are 0 on a new PageInfo and nothing in
         * this class changes them.
         */
        public static class PageInfo {
            private int pageNo;
            private int pageSize;
            private int totalSize;

            public int getPageNo() {
                return pageNo;
            }

            public int getPageSize() {
                return pageSize;
            }

            public int getTotalSize() {
                return totalSize;
            }

            public void setTotalSize(int totalSize) {
                this.totalSize = totalSize;
            }
        }

        /** One guide: its id, title, text, author and creation time. */
        public static class Item {
            private long dtcId;
            private String title;
            private String content;
            private String createUserName;
            private String createTime;

            public long getDtcId() {
                return dtcId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getCreateTime() {
                return createTime;
            }

            @Override
            public String toString() {
                // Only the id and title are printed, so the guide's text and author stay out of
                // any log line built from this.
                return "Item{dtcId=" + dtcId + ", title='" + title + "'}";
            }
        }
    }
}
