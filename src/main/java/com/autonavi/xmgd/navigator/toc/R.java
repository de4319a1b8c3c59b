package com.autonavi.xmgd.navigator.toc;

public final class R {
}
