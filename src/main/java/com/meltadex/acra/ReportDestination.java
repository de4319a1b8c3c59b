/*
 * Plain enum of report destinations, including a combined local-and-remote value.
 */
package com.meltadex.acra;

enum ReportDestination {
	Local, Remote, Local_Remote
}
