package app.gwm.model;

/**
 * Answer of getTree: the tree of configuration files (return code 10 when it is sent); the whole JSON
 * is kept as tree.txt.
 */
public class TreeResult extends BaseResponse {
}
