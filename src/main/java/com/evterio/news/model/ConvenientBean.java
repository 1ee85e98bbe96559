/*
 * Maps a coded answer whose data holds a results list of service links, each with a name, an outer
 * URL and a thumbnail URL. Values are stored and returned unchanged.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Answer of queryAppLabel4page: the service links of one category.
 */
public class ConvenientBean {
    /**
     * An int, so it reads 0 until set; nothing here checks its value.
     */
    private int code;
    /**
     * Null until set, so a caller must check it before calling getResults on it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * ConvententPeopleModel reuses this nested type for its list, so renaming or moving it
         * breaks that class too.
         */
        public static class ResultsBean {
            private String name;
            private String outerUrl;
            private String thumbnailUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOuterUrl() {
                return outerUrl;
            }

            public void setOuterUrl(String outerUrl) {
                this.outerUrl = outerUrl;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }
        }
    }
}
