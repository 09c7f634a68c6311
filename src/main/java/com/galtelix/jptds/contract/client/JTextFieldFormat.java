/*
 * Turns a JTextField into numeric input by replacing its document with a NummberDocument that
 * carries a NummberDocumentFilter, then right-aligning the text. Both overloads end in doFormat;
 * the two-argument form disallows the minus sign.
 */
package com.galtelix.jptds.contract.client;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *
 * JTextField framatt 格式化
 */
public class JTextFieldFormat {

    /**
     * 设置小数位数, 不可输入负号
     * @param tf
     * @param pointLen
     */
    public static  void formatJTextField(JTextField tf, int pointLen) {
        doFormat(tf, pointLen, false);
    }

    /**
     * 设置是否可以输入负号
     * @param tf
     * @param pointLen
     * @param negativeAble
     */
    public static  void formatJTextField(JTextField tf, int pointLen, boolean negativeAble) {
        doFormat(tf, pointLen, negativeAble);
    }

    private static void doFormat(JTextField tf, int pointLen, Boolean negativeAble) {
        NummberDocument pd = new NummberDocument(tf, pointLen, negativeAble);
        pd.setDocumentFilter(new NummberDocumentFilter(negativeAble, pointLen));
        // The new document starts empty, so call this before putting a value in the field.
        tf.setDocument(pd);
        tf.setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
