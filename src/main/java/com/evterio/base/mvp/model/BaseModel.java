package com.evterio.base.mvp.model;

/**
 * Base of the models of the MVP pages; presenters name it as their model type.
 */
public class BaseModel {
}
