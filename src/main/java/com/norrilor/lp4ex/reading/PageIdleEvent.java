/*
 * Empty marker posted when a page drag ends directly in the idle state.
 */
package com.norrilor.lp4ex.reading;

public class PageIdleEvent {

}
