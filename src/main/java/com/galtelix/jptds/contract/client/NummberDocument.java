/*
 * Keeps a text field's content numeric with a set count of decimal places and an optional leading
 * minus sign. Text going in through insertString or replace is normalised by format(), a document
 * listener re-parses the whole field after every change and throws when it is not a valid int or
 * double, and a focus listener on the same field selects all on entry and on exit either pads the
 * value to pointLen decimals or restores the text it had on entry. All three read the tf, pointLen
 * and negativeAble fields set in the constructor.
 */
package com.galtelix.jptds.contract.client;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限定JtextField 文本框 可以输入 负号,  小数点 文件,  可以处理 例如：保留0位... 或则 3位小数点 
 */
public class NummberDocument extends PlainDocument {

    private JTextField tf = null;
    /** 格式 */
    private NumberFormat nf = null;
    /** 保留几位小数点 */
    private int pointLen = 0;
    /** 是否可以输入负号 */
    private boolean negativeAble = false;

    public NummberDocument(JTextField tf, int pointLen, boolean negativeAble) {
        this.tf = tf;
        this.pointLen = pointLen;
        // Both listeners read pointLen and negativeAble when events fire, not at registration.
        this.addDocumentListener(new TextFileDocumentListener());
        this.tf.addFocusListener(new TextFileFocusListener());
        this.negativeAble = negativeAble;
    }

    /**
     * 执行格式化
     * @param dou
     * @return
     */
    public String format(Double dou) {
        if (nf == null) {
            nf = NumberFormat.getInstance();
            // With no real limit and no minimum, format() only normalises: "3.140" becomes "3.14",
            // "007" becomes "7", "3.00" becomes "3"; digits and separator follow the default
            // locale.
            nf.setMaximumFractionDigits(99);
            nf.setMaximumIntegerDigits(99);
            nf.setGroupingUsed(false);
            nf.setRoundingMode(RoundingMode.HALF_UP);
        }
        // A null argument formats as 0.
        return nf.format(dou == null ? 0.00 : dou.doubleValue());
    }

    /**
     * Unlike replace, a string Double.valueOf rejects, such as "-" or "abc", makes this method
     * throw NumberFormatException instead of being inserted as typed.
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        String strt = format(Double.valueOf(str));
        if (strt == null || strt.trim().equals("")) {
            if (pointLen == 0) { //指定是否保留几位小数位...
                strt = "0";
            } else {
                strt = "0.0";
            }
        }
        // AbstractDocument routes this through the installed DocumentFilter whenever one is set.
        super.insertString(offs, strt, a);
    }

    /**
     * Typing and setText reach the document here. Empty or null text passes unchanged; parsable
     * text is normalised, so pasting "12.500" stores "12.5"; text Double.valueOf rejects, such as
     * a lone "." or "-", is stored as typed, which lets partial numbers be entered.
     */
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        if (text == null || text.trim().equals("")) {
            super.replace(offset, length, text, attrs);
        } else {
            try {
                String strt = format(Double.valueOf(text));
                if (strt == null || strt.trim().equals("")) {
                    if (pointLen == 0) { //指定是否保留几位小数位...
                        strt = "0";
                    } else {
                        strt = "0.0";
                    }
                }
                super.replace(offset, length, strt, attrs);
            } catch (Exception ex) {
                super.replace(offset, length, text, attrs);
            }
        }
    }

    /**
     *  检查是否是数字类型
     */
    private class TextFileDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            checkNumber();

        }

        public void removeUpdate(DocumentEvent e) {
            checkNumber();
        }

        public void changedUpdate(DocumentEvent e) {
            checkNumber();
        }

        /**
         * Runs after the change is already applied. Integer mode needs the whole text to parse as
         * an int, decimal mode as a double; blank text, and a lone "-" when negativeAble is set,
         * are let through, and any other failure throws a RuntimeException out of the listener
         * call.
         */
        private void checkNumber() {
            try { //如果为整数
                if (pointLen == 0) {
                    if (tf.getText() != null && !tf.getText().trim().equals("")) {
                        if (negativeAble) {
                            if (!tf.getText().equals("-")) {
                                Integer.parseInt(tf.getText());
                            }
                        } else {
                            Integer.parseInt(tf.getText());

                        }
                    }
                    return;
                }
                if (tf.getText() == null || tf.getText().trim().equals("")) {
                    return;
                }
                if (!negativeAble) {
                    Double.parseDouble(tf.getText());
                } else {
                    if (!tf.getText().equals("-")) {
                        Double.parseDouble(tf.getText());
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                throw new RuntimeException("你输入了非法数字！");
            }

        }
    }

    /**
     * 当获得/失去焦点的时候对金额进行处理
     */
    private class TextFileFocusListener implements FocusListener {

        /**
         * Built on first use from pointLen, so it always pads and rounds to exactly pointLen
         * decimals.
         */
        private NumberFormat nfDou = null;

        /**
         * With pointLen 2, 3 becomes "3.00" and 3.14159 becomes "3.14"; null formats as zero.
         */
        public String formatDou(Double dou) {
            if (nfDou == null) {
                nfDou = NumberFormat.getInstance();
                nfDou.setMaximumFractionDigits(pointLen); //指定小数部分允许的最大位数。
                nfDou.setMinimumFractionDigits(pointLen); //指定小数部分允许的最小位数。
                nfDou.setGroupingUsed(false);
                //设置四舍五入
                nfDou.setRoundingMode(RoundingMode.HALF_UP);
            }
            return nfDou.format(dou == null ? 0.0 : dou.doubleValue());
        }
        /**
         * Text captured at focus gain and put back at focus loss when the field no longer parses;
         * blank text is recorded as "0" or "0.0".
         */
        String str = "0.0";

        public void focusGained(FocusEvent e) {
            // Selecting everything lets the first keystroke replace the whole value.
            tf.selectAll();
            if (pointLen == 0) { //指定是否保留几位小数位...
                str = tf.getText() != null && !tf.getText().trim().equals("") ? tf.getText() : "0";

            } else {
                str = tf.getText() != null && !tf.getText().trim().equals("") ? tf.getText() : "0.0";
            }
        }

        /**
         * 失去焦点时按小数位数格式化, 输入非法时恢复为获得焦点时的值
         * @param e
         */
        public void focusLost(FocusEvent e) {
            // Integer mode only validates; valid text stays as typed.
            if (pointLen == 0) {
                try {
                    Integer.parseInt(tf.getText());
                } catch (Exception ex) {
                    tf.setText(str);
                }
            } else {
                try {
                    Double dou = Double.parseDouble(tf.getText());
                    String strs = formatDou(dou);
                    // Calls PlainDocument's replace, skipping this class's override, whose
                    // format() would strip the padding again and turn "3.00" into "3".
                    NummberDocument.super.replace(0, getLength(), strs, null);
                } catch (Exception ex) {
                    // setText goes through this document's own replace, so the restored text is
                    // normalised again.
                    tf.setText(str);
                }
            }
        }
    }

    /**
     * 设置格式化 点后保留几位小数点 例如：3 abc.xyz
     * @param pointLen
     * @return
     */
    public DecimalFormat getFamater(int pointLen) {
        // Works only from its argument, which shadows the pointLen field: at most pointLen
        // fraction digits, and grouping size 0 keeps the integer part unsplit.
        DecimalFormat decimalFormat  = new DecimalFormat(); // 用户格式化
        //设置小数点后保留位数
        decimalFormat.setMaximumFractionDigits(pointLen);
        //设置整数部分分组大小为0
        decimalFormat.setGroupingSize(0);
        return decimalFormat;
    }
}
