/*
 * Empty package-private class with no members.
 */
package ro.ralbenex.android.alarms.edit;

class AlarmStub 
{
}
