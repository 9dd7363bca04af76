/*
 * Empty class whose package-private constructor limits creation to code in this package.
 */
package com.sytetec.request;

public class Node
{

	Node() {
	}
}
