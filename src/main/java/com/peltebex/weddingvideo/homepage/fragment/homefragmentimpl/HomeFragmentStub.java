/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl;

public class HomeFragmentStub {
}
