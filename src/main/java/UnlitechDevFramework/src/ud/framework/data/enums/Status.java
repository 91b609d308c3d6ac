/*
 * Outcome kinds of a Response; a Response made without arguments starts as FAILED.
 */
package UnlitechDevFramework.src.ud.framework.data.enums;

public enum Status {
	SUCCESS,
	FAILED
}
