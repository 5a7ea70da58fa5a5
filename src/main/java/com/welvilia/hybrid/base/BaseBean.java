/*
 * Serializable base that lets QuickBean travel as an intent extra.
 */
package com.welvilia.hybrid.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
