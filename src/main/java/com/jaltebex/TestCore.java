package com.jaltebex;

/**
 * The core of the test screen.
 */
public class TestCore {
}
