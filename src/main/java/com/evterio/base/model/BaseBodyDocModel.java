package com.evterio.base.model;

/**
 * Response body whose payload is under docs.
 */
public class BaseBodyDocModel<T> {
    private T docs;

    public T getDocs() {
        return docs;
    }

    public void setDocs(T docs) {
        this.docs = docs;
    }
}
