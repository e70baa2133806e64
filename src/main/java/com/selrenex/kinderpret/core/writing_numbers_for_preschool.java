package com.selrenex.kinderpret.core;

/**
 * The number-writing screen: abc_game under the name Numeric opens, which shows the numbers when
 * it is passed type "number".
 */
public class writing_numbers_for_preschool extends abc_game {
}
