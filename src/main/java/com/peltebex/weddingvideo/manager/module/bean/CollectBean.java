/*
 * Declares no members of its own, so it carries only what BaseHaloBean defines.
 */
package com.peltebex.weddingvideo.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class CollectBean extends BaseHaloBean {
}
