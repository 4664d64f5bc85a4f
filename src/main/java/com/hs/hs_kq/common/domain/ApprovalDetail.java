package com.hs.hs_kq.common.domain;

/**
 * Reply of GetApplyDetail as read by the approver's screens: the same shape as ApplyDetail.
 */
public class ApprovalDetail extends ApplyDetail {
}
