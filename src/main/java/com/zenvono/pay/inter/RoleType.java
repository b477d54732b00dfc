package com.zenvono.pay.inter;

/**
 * When a role report is made.
 */
public enum RoleType {
    CREATE_ROLE,
    ENTER_GAME
}
