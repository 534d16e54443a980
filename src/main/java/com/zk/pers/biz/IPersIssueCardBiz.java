/*
 * Business contract for PersIssueCard, with every operation inherited from IBaseBiz.
 */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersIssueCard;

public interface IPersIssueCardBiz extends IBaseBiz<PersIssueCard> {

}
