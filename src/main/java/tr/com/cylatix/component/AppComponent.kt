/*
 * Application-level component that adds nothing beyond the CoreComponent accessors.
 */
package tr.com.cylatix.component

interface AppComponent : CoreComponent
