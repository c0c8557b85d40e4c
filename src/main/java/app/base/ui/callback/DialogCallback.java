/*
 * An empty public interface that declares no methods, so implementing it requires nothing.
 */
package app.base.ui.callback;

public interface DialogCallback {
}
