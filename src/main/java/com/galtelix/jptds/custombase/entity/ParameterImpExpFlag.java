package com.galtelix.jptds.custombase.entity;

/**
 * Same flag values as IOFlag, so change both together.
 */
public class ParameterImpExpFlag
 {
    //进口
    public static final String IMPORT = "I";
    //出口
    public static final String EXPORT = "O";
}
