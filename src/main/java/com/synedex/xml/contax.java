/*
 * Holds the two static strings that the activities pass to Admod calls.
 */
package com.synedex.xml;

public class contax {
	public static String Adfull = "xWvxQInybTzAES5Of70cMM6e9DGeFC9pzyZ+61Q1LFufFblGQt0GtrSM5Gjf8fIa";
	public static String Adbanner = "xWvxQInybTzAES5Of70cMNZZnW9YRZ7C1pC3l7tnT0Eu+TEJ6X25Tpq+blwbAhqd";
}
