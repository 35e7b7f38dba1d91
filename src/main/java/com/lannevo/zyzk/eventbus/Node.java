/*
 * Tree node holding its child nodes, a child flag, text, identifiers and a depth level.
 */
package com.lannevo.zyzk.eventbus;

import java.util.List;

public class Node {
    public List<Node> nodes;
    public boolean hasChild;
    public String text;
    public int cread;
    public String pid;
    public String code;
    public int level;
}
