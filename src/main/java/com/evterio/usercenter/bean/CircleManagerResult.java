package com.evterio.usercenter.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Answer of getCirclesByFansId, filled by fastjson: {code, data: {results: [circle, ...]}}.
 */
public class CircleManagerResult {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of the circles found.
     */
    public static class Data {

        private List<JSONObject> results;

        public List<JSONObject> getResults() {
            return results;
        }

        public void setResults(List<JSONObject> results) {
            this.results = results;
        }
    }
}
