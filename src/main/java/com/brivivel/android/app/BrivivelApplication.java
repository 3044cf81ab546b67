package com.brivivel.android.app;

/**
 * The manifest's application class.
 */
public class BrivivelApplication extends BaseBrivivelApplication {
}
