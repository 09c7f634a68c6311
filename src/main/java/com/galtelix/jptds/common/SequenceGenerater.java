/*
 * Hands out next sequence values per company and entity class, as ints or as prefixed strings. The
 * first request for a pair reads the current maximum from the database through SystemDao; later
 * requests only increment the value cached in static maps and never query again.
 */
package com.galtelix.jptds.common;

import com.galtelix.jptds.system.dao.SystemDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceGenerater {
	/**
	 * Outer key is the trimmed company value, inner key the entity class name; the cached value is
	 * the last number handed out.
	 */
	private static Map<String, Map<String, Integer>> integerSequenceCache = new HashMap();
	private static Map<String, Map<String, String>> stringSequenceCache = new HashMap();

	public synchronized static int getMaxIntegerSequence(SystemDao systemDao,
			Class entityClass, String sequenceFiledName,
			String companyFieldName, String companyFieldValue) {
		Map<String, Integer> mapIntegerSequence = integerSequenceCache
				.get(companyFieldValue.trim());
		if (mapIntegerSequence == null) {
			mapIntegerSequence = new HashMap<String, Integer>();
			integerSequenceCache.put(companyFieldValue.trim(),
					mapIntegerSequence);
		}
		Integer maxIntegerSequence = mapIntegerSequence.get(entityClass
				.getName());
		if (maxIntegerSequence == null) {
			Object maxValue = findMaxIntegerSequenceValue(systemDao,
					entityClass, sequenceFiledName, companyFieldName,
					companyFieldValue);
			// No rows, or a null max, start at 0, so the first value returned is 1; a stored max
			// of 17 returns 18.
			if (maxValue == null) {
				maxIntegerSequence = 0;
			} else {
				// The max is parsed as an int after trimming, so a non-numeric value throws
				// NumberFormatException.
				maxIntegerSequence = Integer
						.parseInt(maxValue.toString().trim());
			}

		}
		maxIntegerSequence++;
		mapIntegerSequence.put(entityClass.getName(), maxIntegerSequence);
		return maxIntegerSequence;
	}

	/**
	 * The cache entry is keyed by company and entity class; the prefix is used only to build and
	 * strip the text.
	 */
	public synchronized static String getMaxStringSequence(
			SystemDao systemDao, Class entityClass, String sequenceFiledName,
			String companyFieldName, String companyFieldValue, String prefix,
			int numLen) {
		Map<String, String> mapStringSequence = stringSequenceCache
				.get(companyFieldValue.trim());
		if (mapStringSequence == null) {
			mapStringSequence = new HashMap<String, String>();
			stringSequenceCache.put(companyFieldValue.trim(),
					mapStringSequence);
		}
		String maxStringSequence = mapStringSequence.get(entityClass.getName());
		if (maxStringSequence == null) {
			Object maxValue = findMaxStringSequenceValue(systemDao,
					entityClass, sequenceFiledName, companyFieldName,
					companyFieldValue, prefix);
			if (maxValue == null) {
				// With no matching row the sequence starts at 1, formatted to numLen.
				maxStringSequence = prefix
						+ CommonUtils.convertIntToStr(1, numLen);
			} else {
				// Strips the prefix by length and increments the rest, e.g. prefix "HT" and max
				// "HT0041" give 41 + 1 = 42, which convertIntToStr formats with numLen before the
				// prefix is put back.
				String maxNum = maxValue.toString().substring(prefix.length());
				maxStringSequence = prefix
						+ CommonUtils.convertIntToStr(Integer.valueOf(maxNum) + 1, numLen);
			}
		} else {
			String maxNum = maxStringSequence.substring(prefix.length());
			maxStringSequence = prefix
					+ CommonUtils.convertIntToStr(Integer.valueOf(maxNum) + 1, numLen);
		}
		mapStringSequence.put(entityClass.getName(), maxStringSequence);
		return maxStringSequence;
	}

	@SuppressWarnings("unchecked")
	private static Object findMaxIntegerSequenceValue(SystemDao systemDao,
			Class entityClass, String sequenceFiledName,
			String companyFieldName, String companyFieldValue) {
		StringBuilder sql = new StringBuilder();
		List parameters = new ArrayList();

		// Builds "select max(a.field) from EntityName a where a.companyField = ?" with the company
		// value bound as the only positional parameter.
		sql.append("select max(a.").append(sequenceFiledName).append(") from ");
		sql.append(entityClass.getName()).append(" a ");

		sql.append(" where ");
		sql.append(" a.").append(companyFieldName).append(" = ?");
		parameters.add(companyFieldValue);

		List list = systemDao.find(sql.toString(), parameters.toArray());

		if ((list.size() > 0 && list.get(0) != null)) {
			return list.get(0);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Object findMaxStringSequenceValue(SystemDao systemDao,
			Class entityClass, String sequenceFiledName,
			String companyFieldName, String companyFieldValue, String like) {
		StringBuilder sql = new StringBuilder();
		List parameters = new ArrayList();

		sql.append("select max(a.").append(sequenceFiledName).append(") from ");
		sql.append(entityClass.getName()).append(" a ");

		sql.append(" where ");
		sql.append(" a.").append(companyFieldName).append(" = ?");
		sql.append(" and ");
		// The prefix plus "%" limits max to values starting with that prefix; max compares text,
		// so "HT9" outranks "HT10" unless the numbers have a fixed width.
		sql.append(" a.").append(sequenceFiledName).append(" like ?");

		parameters.add(companyFieldValue);
		parameters.add(like + "%");

		List list = systemDao.find(sql.toString(), parameters.toArray());
		if ((list.size() > 0 && list.get(0) != null)) {
			return list.get(0);
		}
		return null;
	}
}
