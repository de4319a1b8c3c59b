package com.autonavi.xmgd.navigator.toc;

/** Attribute declarations.*/
public final class R$attr {
}
