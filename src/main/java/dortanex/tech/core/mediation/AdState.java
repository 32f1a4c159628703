/*
 * The states an ad can be in, from not loaded to showing.
 */
package dortanex.tech.core.mediation;

public enum AdState {
    NOT_LOADED,
    LOADING,
    LOADED,
    SHOWING
}
