package analytics

/** The name an Activity's pages are reported under. */
@Target(AnnotationTarget.CLASS)
annotation class PageName(val pageName: String)
