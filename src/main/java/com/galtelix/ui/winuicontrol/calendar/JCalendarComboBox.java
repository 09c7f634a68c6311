/*
 * Date chooser with no initial date and the yyyy-MM-dd pattern; its change listeners are driven by
 * the chooser's date property.
 */
package com.galtelix.ui.winuicontrol.calendar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.toedter.calendar.JDateChooser;

/**
 * 日期下拉选择框（yyyy-MM-dd），setDate(null) 为空
 */
public class JCalendarComboBox extends JDateChooser {

	public JCalendarComboBox() {
		super(null, "yyyy-MM-dd");
	}

	/**
	 * 日期改变时通知
	 */
	public void addChangeListener(final ChangeListener listener) {
		// Each call registers a new property listener, so adding the same ChangeListener twice
		// notifies it twice.
		addPropertyChangeListener("date", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				listener.stateChanged(new ChangeEvent(JCalendarComboBox.this));
			}
		});
	}
}
