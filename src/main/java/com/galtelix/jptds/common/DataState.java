package com.galtelix.jptds.common;

/**
 * Integer screen states. EDIT and CHANGE are distinct values although both are editing modes.
 */
public class DataState {

	/**
	 * 0 正常状态
	 */
	public static final int BROWSE = 0;

	/**
	 * 1 新增状态 Add
	 */
	public static final int ADD = 1;

	/**
	 * 2 编辑状态 Edit
	 */
	public static final int EDIT = 2;

	/**
	 * 3 只读状态 Readonly
	 */
	public static final int READONLY = 3;
	
	/**
	 * 4 编辑状态 Change
	 */
	public static final int CHANGE = 4;

}
