package com.solnetro.doctor.entity;

/**
 * Response of INCOME_STATEMENT: one page of income not yet booked (or of withdrawals under review).
 * Its rows have the same shape as those of INCOME_STATEMENT_NOT.
 */
public class DoctorStatementEntity extends DoctorStatementInEntity {
}
