// Stand-in for the closed cloud speech SDK under com.quavador (not served): only the members its in-tree parts call.
package com.quavador.common;

public class Constant {
}
