/*
 * Interface for walking a cluster: start returns the first body, and advance returns each next
 * one.
 */
package syvidor;

public interface ClusterIterator {
  public Body3 start(BodyCluster clusterToStart);
  public Body3 advance();
}
