package com.zk.base.biz;

/**
 * Dictionary values service. The hotel code only injects it.
 */
public interface IBaseDictionaryValueBiz {

}
