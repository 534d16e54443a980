<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Extend a stay</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelPersAction" />
<p>Stay <c:out value="${subOrder.opt('checkinTime')}" /> to <c:out value="${subOrder.opt('checkoutTime')}" />,
	<c:out value="${subOrder.opt('stayDays')}" /> booked, <c:out value="${subOrder.opt('livedDay')}" /> lived,
	overtime <c:out value="${subOrder.opt('overtime')}" />; day price <c:out value="${subOrder.opt('dailyRate')}" />,
	hour price <c:out value="${subOrder.opt('dailyParttimePrice')}" />, discount <c:out value="${subOrder.opt('discount')}" /></p>
<p><a href="${base}!getCheckinGuests.action?type=extension&amp;roomId=<c:out value='${param.roomId}' />">Cards of this room</a></p>
<form method="post" action="${base}!savePersExtension.action">
	<input type="hidden" name="hotelSubOrder.id" value="${subOrder.opt('subOrderId')}" />
	<input type="hidden" name="hotelSubOrder.room.id" value="<c:out value='${param.roomId}' />" />
	<p><label>More days (hours) <input type="text" name="hotelSubOrder.stayDays" /></label></p>
	<p><label>New checkout time <input type="text" name="hotelSubOrder.checkoutTime" value="<c:out value="${subOrder.opt('checkoutTime')}" />" /></label></p>
	<p><label>Registration ids of the cards to extend <input type="text" name="updateCheckinIds" /></label></p>
	<p><button type="submit">Extend</button></p>
</form>
</body>
</html>
