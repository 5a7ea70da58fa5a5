package com.valrabex.wrapper.core.model;

/**
 * Base of the value objects the presenter parses a response into.
 */
public class BaseVo {
}
