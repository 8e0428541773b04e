/*
 * Declares a simulation's contract: time access, status and flag queries, configuration from
 * settings or a body cluster, and start and stop.
 */
package syvidor;

public interface Sim
{
  public boolean isDone();

  public byte getByteA();

  public byte getByteB();

  public double getTime();

  public void setTime(double t);

  public boolean isActive();

  public boolean isEnabledA();

  public boolean isEnabledB();

  public String getName3();

  void apply(SimulationSettings o);

  public void configure(BodyCluster cluster,double superT,boolean lipAgg);

  public void start();

  public void stop();
}
