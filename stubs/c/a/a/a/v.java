// Stand-in for the Play Billing client's parameters under their shrunk name (none are used here).
package c.a.a.a;

public class v { }
